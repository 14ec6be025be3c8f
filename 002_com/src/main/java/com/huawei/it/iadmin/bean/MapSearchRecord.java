/*
 * Stores one map search as a row of t_map_search_records: an integer id, the search text and its
 * creation time, with each column indexed. The public column-name constants let queries name these
 * columns without repeating the strings.
 */
package com.huawei.it.iadmin.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Search record
 */
@DatabaseTable(tableName = "t_map_search_records")
public class MapSearchRecord {
    public static final String _CREATE_DATE_TIME = "_create_date_time";
    public static final String _ID = "_id";
    public static final String _SEARCH_TEXT = "search_text";
    /**
     * generatedId makes the database assign the id on insert, so a new record leaves it at 0 until
     * it is saved.
     */
    @DatabaseField(generatedId = true, columnName = _ID, index = true)
    private int id;
    /**
     * search text
     */
    @DatabaseField(columnName = _SEARCH_TEXT, index = true)
    private String searchText;
    /**
     * Search creation date
     */
    @DatabaseField(columnName = _CREATE_DATE_TIME, index = true)
    private long createDateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public long getCreateDateTime() {
        return createDateTime;
    }

    /**
     * No unit or range is enforced here; the column holds whatever long the caller sets.
     */
    public void setCreateDateTime(long createDateTime) {
        this.createDateTime = createDateTime;
    }
}
