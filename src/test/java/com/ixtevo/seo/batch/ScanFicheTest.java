/*
 * Runs the fiche scan batch through Lanceur.scanner in two modes and checks the log it writes to
 * System.err for the expected messages and counts. The server is the same one that Serveur starts
 * once for every test class. The scanner helper captures the log while echoing it, and occurrences
 * counts exact repeats of a message.
 */
package com.ixtevo.seo.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtevo.seo.Serveur;
import com.jaldavex.jtf.core.Lanceur;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ScanFicheTest {

    @BeforeAll
    static void demarrer() throws Exception {
        Serveur.demarrer();
    }

    /** Le journal d'un scan lancé par Quartz, comme le fait le lanceur. */
    private static String scanner(String scanMode) throws Exception {
        PrintStream sortie = System.err;
        ByteArrayOutputStream journal = new ByteArrayOutputStream();
        // System.err is swapped for an in-memory UTF-8 stream with autoflush, so every line the
        // scan prints ends up in journal.
        System.setErr(new PrintStream(journal, true, "UTF-8"));
        try {
            Lanceur.scanner(scanMode);
        } finally {
            // Restored in finally, so a scan that throws does not leave the whole test run writing
            // into a buffer.
            System.setErr(sortie);
        }
        // The captured text is echoed to the real stderr so it still shows up in the build output.
        sortie.print(journal.toString("UTF-8"));
        return journal.toString("UTF-8");
    }

    private static int occurrences(String journal, String texte) {
        // With a limit of -1, split keeps trailing empty strings, so a match at the very end still
        // counts: "aXbX" split on "X" gives 3 parts, hence 2 occurrences. Pattern.quote makes the
        // brackets and parentheses of the message literal.
        return journal.split(Pattern.quote(texte), -1).length - 1;
    }

    @Test
    void scanDesLiensBrises() throws Exception {
        String journal = scanner("lien");
        assertTrue(journal.contains("***** Traitement Article [nbFiches=6] *****"));
        // The link is counted rather than just looked for, so reporting it twice fails the test.
        assertEquals(1, occurrences(journal, "> Lien [404 (Not Found)] : " + Serveur.url("/fiche/404")));
        assertTrue(journal.contains("Fiche [404 (Not Found)] : " + Serveur.url("/fiche/7")));
        assertTrue(journal.contains("Erreur lors de l'interrogation de la fiche http://localhost:1/lien"));
        // Une URL qui n'est pas HTTP est en erreur, et le scan continue
        assertTrue(journal.contains("Erreur lors de l'interrogation de la fiche file:/lien") && journal.contains("***** Fin traitement Lien *****"));
        assertFalse(journal.contains(Serveur.url("/fiche/2")) || journal.contains("/servlet/inconnue"));
    }

    @Test
    void testDesReponsesJusquAuMaximumDErreurs() throws Exception {
        // The cap on errors per object type is set before the scan and cleared in finally, so the
        // other scan runs without it.
        System.setProperty("scanFiche.maxErreurs", "2");
        try {
            String journal = scanner("reponse");
            // With a cap of 2, exactly two 404 errors are logged before the scan moves on to the
            // next object.
            assertEquals(2, occurrences(journal, "Scanfiche : Erreur 404"));
            // La fiche collaborative, sans page, n'est pas interrogée
            assertFalse(journal.contains("/fiche/12"));
            assertTrue(journal.contains("!!! 2 erreurs sur l'objet Document : passage à l'objet suivant"));
            assertTrue(journal.contains("***** ScanFiche : Fin de l'interrogation des fiches *****"));
        } finally {
            System.clearProperty("scanFiche.maxErreurs");
        }
    }
}
