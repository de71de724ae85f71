/*
 * Maps each METATAG row matching the where clause to a MetatagBean; getOnlineMetas restricts by
 * object code and the online state.
 */
package com.drarinor.objetspartages.services;

import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.EtatFiche;
import com.drarinor.utils.sql.clause.ClauseWhere;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;
import com.jaldavex.jtf.database.OMContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Tient lieu du CMS : lecture des métas dans la vue METATAG.
 */
public class ServiceMetatag {

    public List<MetatagBean> getFromWhereClause(ClauseWhere where) {
        List<MetatagBean> metas = new ArrayList<>();
        for (Map<String, Object> ligne : OMContext.requete("SELECT * FROM METATAG WHERE " + where.formaterSQL(), where.getParametres().toArray())) {
            MetatagBean meta = new MetatagBean();
            meta.setMetaIdFiche((Long) ligne.get("META_ID_FICHE"));
            meta.setMetaCodeObjet((String) ligne.get("META_CODE_OBJET"));
            meta.setMetaLibelleFiche((String) ligne.get("META_LIBELLE_FICHE"));
            meta.setMetaCodeRubrique((String) ligne.get("META_CODE_RUBRIQUE"));
            meta.setMetaDateModification((Date) ligne.get("META_DATE_MODIFICATION"));
            metas.add(meta);
        }
        return metas;
    }

    public List<MetatagBean> getOnlineMetas(String codeObjet) {
        ClauseWhere where = new ClauseWhere();
        where.setPremiereCondition(ConditionHelper.egalVarchar("META_CODE_OBJET", codeObjet));
        where.and(ConditionHelper.egalVarchar("META_ETAT_OBJET", EtatFiche.EN_LIGNE.getEtat()));
        return getFromWhereClause(where);
    }
}
