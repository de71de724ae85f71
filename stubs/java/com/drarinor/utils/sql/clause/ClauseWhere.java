/*
 * Keeps SQL text and parameters side by side, so each placeholder keeps its value's position.
 */
package com.drarinor.utils.sql.clause;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Tient lieu du CMS : une clause WHERE et ses paramètres, les conditions jointes par AND.
 */
public class ClauseWhere {

    private final StringBuilder sql = new StringBuilder();

    private final List<Object> parametres = new ArrayList<>();

    public ClauseWhere() {
    }

    public ClauseWhere(String condition, Collection<?> parametresCondition) {
        sql.append(condition);
        parametres.addAll(parametresCondition);
    }

    public void setPremiereCondition(ClauseWhere condition) {
        sql.setLength(0);
        parametres.clear();
        and(condition);
    }

    public void and(ClauseWhere condition) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append(condition.sql);
        parametres.addAll(condition.parametres);
    }

    public String formaterSQL() {
        return sql.toString();
    }

    public List<Object> getParametres() {
        return parametres;
    }
}
