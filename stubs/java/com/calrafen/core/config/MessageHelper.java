package com.calrafen.core.config;

/**
 * Tient lieu du CMS : les messages d'une extension, lus dans son fichier &lt;extension&gt;/messages.properties.
 */
public class MessageHelper {

    public static String getMessage(String idExtension, String key) {
        return PropertyHelper.charger(idExtension + "/messages.properties").getProperty(key);
    }
}
