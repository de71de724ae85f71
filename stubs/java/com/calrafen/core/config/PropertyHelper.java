package com.calrafen.core.config;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Tient lieu du CMS : les propriétés du CMS sont les réglages -D du lanceur ; celles d'une extension
 * viennent de son fichier &lt;extension&gt;/&lt;extension&gt;.properties, un réglage
 * -D&lt;extension&gt;.&lt;clé&gt; l'emportant.
 */
public class PropertyHelper {

    public static String getCoreProperty(String key) {
        return System.getProperty(key);
    }

    public static String getProperty(String idExtension, String key) {
        return System.getProperty(idExtension + "." + key, charger(idExtension + "/" + idExtension + ".properties").getProperty(key));
    }

    static Properties charger(String chemin) {
        Properties proprietes = new Properties();
        try (Reader lecteur = new InputStreamReader(PropertyHelper.class.getClassLoader().getResourceAsStream(chemin), StandardCharsets.UTF_8)) {
            proprietes.load(lecteur);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return proprietes;
    }
}
