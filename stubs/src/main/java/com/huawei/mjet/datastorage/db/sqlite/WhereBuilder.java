// Stand-in for the maker's mjet framework (com.huawei.mjet): a where clause of column, operator and value, kept with
// its values as parameters.
package com.huawei.mjet.datastorage.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    public static WhereBuilder b(String column, String op, Object value) {
        WhereBuilder w = new WhereBuilder();
        w.clause.append(column).append(' ').append(op).append(" ?");
        w.args.add(String.valueOf(value));
        return w;
    }

    public String getClause() {
        return clause.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
