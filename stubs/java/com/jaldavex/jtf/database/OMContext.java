/*
 * Each call opens its own connection; DB_CLOSE_DELAY=-1 keeps the in-memory base alive between
 * calls, and SQL errors surface as IllegalStateException.
 */
package com.jaldavex.jtf.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tient lieu du CMS : contexte d'accès à la base, ici une base H2 en mémoire.
 */
public class OMContext {

    private static final String URL_BASE = "jdbc:h2:mem:cms;DB_CLOSE_DELAY=-1";

    /**
     * Exécute une requête paramétrée et renvoie ses lignes, colonne par colonne.
     */
    public static List<Map<String, Object>> requete(String sql, Object... parametres) {
        List<Map<String, Object>> lignes = new ArrayList<>();
        try (Connection connexion = DriverManager.getConnection(URL_BASE); PreparedStatement statement = connexion.prepareStatement(sql)) {
            for (int i = 0; i < parametres.length; i++) {
                statement.setObject(i + 1, parametres[i]);
            }
            if (statement.execute()) {
                ResultSet resultat = statement.getResultSet();
                while (resultat.next()) {
                    Map<String, Object> ligne = new LinkedHashMap<>();
                    for (int i = 1; i <= resultat.getMetaData().getColumnCount(); i++) {
                        ligne.put(resultat.getMetaData().getColumnLabel(i), resultat.getObject(i));
                    }
                    lignes.add(ligne);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return lignes;
    }
}
