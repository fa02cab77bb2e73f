/*
 * Holds a list of page-to-schema string pairs.
 */
package com.cytavo.official.bean;

import java.util.List;

public class SchemaBean {
	public List<PageSchemaBean> pageSchema;

	public static class PageSchemaBean {
		public String page;
		public String schema;
	}
}
