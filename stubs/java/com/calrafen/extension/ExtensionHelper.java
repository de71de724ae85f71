package com.calrafen.extension;

/**
 * Tient lieu du CMS : accès au gestionnaire des extensions.
 */
public class ExtensionHelper {

    private static final ExtensionManager EXTENSION_MANAGER = new ExtensionManager();

    public static ExtensionManager getExtensionManager() {
        return EXTENSION_MANAGER;
    }
}
