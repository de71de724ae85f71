package com.jaldavex.jtf.database;

import com.jaldavex.jtf.core.InfoBean;

/**
 * Tient lieu du CMS : un processus du back office, qui traite l'action de son écran.
 */
public abstract class ProcessusBean {

    protected InfoBean infoBean;

    protected String ecranLogique;

    protected String action;

    protected int etat;

    GestionnaireProcessus gp;

    public ProcessusBean(InfoBean infoBean) {
        this.infoBean = infoBean;
    }

    public GestionnaireProcessus getGp() {
        return gp;
    }

    protected abstract boolean traiterAction() throws Exception;
}
