/*
 * Matches quoted href values by regex; a link that cannot be resolved is kept as written.
 */
package com.drarinor.xhtml;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tient lieu du CMS : les liens href d'une page, rendus absolus sur la base donnée.
 */
public class HTMLLinkExtractor {

    private static final Pattern HREF = Pattern.compile("href\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);

    public static HTMLLinkExtractor GetInstance() {
        return new HTMLLinkExtractor();
    }

    public List<String> extractLinksHtmlFromInput(String base, String contenu) {
        List<String> liens = new ArrayList<>();
        Matcher matcher = HREF.matcher(contenu);
        while (matcher.find()) {
            try {
                liens.add(new URL(new URL(base), matcher.group(1)).toString());
            } catch (MalformedURLException e) {
                liens.add(matcher.group(1));
            }
        }
        return liens;
    }
}
