/*
 * Each condition carries one placeholder per value, bound through ClauseWhere.
 */
package com.drarinor.utils.sql.criterespecifique;

import com.drarinor.utils.sql.clause.ClauseWhere;

import java.util.Collection;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

/**
 * Tient lieu du CMS : conditions paramétrées d'une clause WHERE.
 */
public class ConditionHelper {

    public static ClauseWhere in(String colonne, Collection<String> valeurs) {
        return new ClauseWhere(colonne + " IN (" + StringUtils.repeat("?", ", ", valeurs.size()) + ")", valeurs);
    }

    public static ClauseWhere egalVarchar(String colonne, String valeur) {
        return new ClauseWhere(colonne + " = ?", Collections.singletonList(valeur));
    }
}
