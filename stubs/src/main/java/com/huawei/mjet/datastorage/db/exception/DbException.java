// Stand-in for the maker's mjet framework (com.huawei.mjet): a failure of the object database.
package com.huawei.mjet.datastorage.db.exception;

public class DbException extends Exception {
    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
