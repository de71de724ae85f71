package com.calrafen.extension;

import com.calrafen.extension.module.composant.Composant;
import com.jaldavex.jtf.core.ApplicationContextManager;

/**
 * Tient lieu du CMS : une extension a pour modules les composants de son contexte Spring.
 */
public class ExtensionManager {

    public IExtension getExtension(String idExtension) {
        return () -> ApplicationContextManager.getContexte(idExtension).getBeansOfType(Composant.class).values();
    }
}
