package com.calrafen.extension.module;

/**
 * Tient lieu du CMS : gestionnaire de beans d'une extension, rafraîchi par le CMS une fois les
 * contextes chargés.
 */
public abstract class AbstractBeanManager {

    public void init() {
    }

    public abstract void refresh();
}
