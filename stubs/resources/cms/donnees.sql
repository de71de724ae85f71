-- Tient lieu des données du CMS : un site d'exemple. Deux sites, une rubrique réservée à un groupe DSI, des fiches en ligne,
-- hors ligne et restreintes, des pages aux liens bons et brisés, un webmestre et un rédacteur.
INSERT INTO SITE VALUES ('A', 'Site principal', 'ACCUEIL', 'localhost'), ('B', 'Site secondaire', 'SECOND', '127.0.0.1');
INSERT INTO RUBRIQUE VALUES ('ACCUEIL', NULL, 'Accueil', ''), ('ACTU', 'ACCUEIL', 'Actualités', ''),
    ('EVENEMENTS', 'ACTU', 'Evénements', ''), ('INTRANET', 'ACCUEIL', 'Intranet', 'SALARIES'),
    ('RH', 'INTRANET', 'Ressources humaines', ''), ('SECOND', NULL, 'Accueil', ''), ('PRODUITS', 'SECOND', 'Produits', '');
INSERT INTO OBJET VALUES ('0001', 'article', 'Article', TRUE), ('0002', 'actualite', 'Actualité', TRUE),
    ('0010', 'commentaire', 'Commentaire', FALSE), ('0018', 'lien', 'Lien', TRUE);
INSERT INTO FICHE VALUES
    (1, '0001', 'bienvenue', '0', 'Bienvenue', 'ACCUEIL', '0003', '', '2026-03-02 10:00:00', FALSE, NULL,
        '<a href="3">Plan</a> <a href="/fiche/2?RF=ACTU&RH=1">Salon</a> <a href="/fiche/4">Brouillon</a> <a href="/servlet/sitemap?alias=A&mode=XML">Plan du site</a>'),
    (2, '0002', 'salon', '0', 'Salon 2026', 'EVENEMENTS', '0003', '0', '2026-02-14 09:30:00', FALSE, NULL, '<a href="/fiche/1">Accueil</a>'),
    (3, '0001', 'plan', '0', 'Plan d''accès', 'ACTU', '0003', '', '2026-01-20 16:45:00', FALSE, NULL, '<a href="/fiche/98">Ancien plan</a>'),
    (4, '0001', 'brouillon', '0', 'Brouillon', 'ACTU', '0001', '', '2026-03-01 08:00:00', FALSE, NULL, 'Brouillon'),
    (5, '0001', 'reserve', '0', 'Réservé', 'ACTU', '0003', '2', '2026-03-01 08:00:00', FALSE, NULL, 'Réservé'),
    (6, '0001', 'interne', '0', 'Note interne', 'RH', '0003', '', '2026-03-01 08:00:00', FALSE, NULL, 'Note interne'),
    (7, '0010', 'avis', '0', 'Avis', 'ACCUEIL', '0003', '', '2026-03-01 08:00:00', FALSE, NULL, NULL),
    (8, '0002', 'nouveaute', '0', 'Nouveauté', 'ACTU', '0003', '', '2026-03-01 08:00:00', FALSE, NULL, NULL),
    (9, '0018', 'partenaire', '0', 'Partenaire', 'ACCUEIL', '0003', '', '2026-03-01 08:00:00', FALSE, 'http://localhost:8080/fiche/99', 'Partenaire'),
    (10, '0001', 'espace', '0', 'Espace projet', 'ACTU', '0003', '', '2026-03-01 08:00:00', TRUE, NULL, 'Espace projet'),
    (11, '0001', 'produit', '0', 'Produit phare', 'PRODUITS', '0003', '', '2026-03-03 11:00:00', FALSE, NULL, '<a href="/fiche/1">Site principal</a>');
INSERT INTO UTILISATEUR VALUES ('admin', TRUE, 'SITEMAP/ges/'), ('redacteur', FALSE, '');
