/*
 * Maps to the ORMLite table AddressesInternResponseBean. Because cache_id is generatedId, the
 * database assigns it on insert, and it stays zero before that.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable(tableName = "AddressesInternResponseBean")
public class AddressesInternResponseBean extends BaseResponse implements Serializable {
    @DatabaseField(generatedId = true)
    public int cache_id;
}
