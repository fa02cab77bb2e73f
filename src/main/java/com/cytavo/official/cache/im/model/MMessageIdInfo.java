/*
 * Field-less entity type of MLatestMessageIdDao, which reads its value through raw SQL.
 */
package com.cytavo.official.cache.im.model;

public class MMessageIdInfo {
}
