package com.calrafen.extension.module.composant;

import com.drarinor.objetspartages.om.AutorisationBean;

/**
 * Tient lieu du CMS : module d'une extension, listé à l'accueil du back office quand il est visible.
 */
public abstract class Composant {

    public abstract boolean isVisible(AutorisationBean autorisation);
}
