-- Données des tests : le site T, dont la rubrique PRIVE a un groupe DSI, et le site U.
INSERT INTO SITE VALUES ('T', 'Site de test', 'RACINE', 'localhost'), ('U', 'Autre site', 'AUTRE', '127.0.0.1');
INSERT INTO RUBRIQUE VALUES ('RACINE', NULL, 'Racine', ''), ('PUBLIC', 'RACINE', 'Public', ''), ('PRIVE', 'RACINE', 'Privé', 'GRP'),
    ('SOUS_PRIVE', 'PRIVE', 'Sous privé', ''), ('AUTRE', NULL, 'Autre', '');
INSERT INTO OBJET VALUES ('0001', 'article', 'Article', TRUE), ('0002', 'document', 'Document', TRUE),
    ('0010', 'commentaire', 'Commentaire', FALSE), ('0018', 'lien', 'Lien', TRUE);
INSERT INTO FICHE VALUES
    (1, '0001', 'accueil', '0', 'Accueil', 'RACINE', '0003', '', '2026-03-02 10:00:00', FALSE, NULL,
        '<a href="2">Bon</a> <a href="/fiche/404">Brisé</a> <a href="/servlet/inconnue">Servlet</a>'),
    (2, '0001', 'public', '0', 'Public', 'PUBLIC', '0003', '0', '2026-03-02 10:00:00', FALSE, NULL, '<a href="/fiche/404">Brisé</a>'),
    (3, '0001', 'prive', '0', 'Privé', 'SOUS_PRIVE', '0003', '', '2026-03-02 10:00:00', FALSE, NULL, 'Privé'),
    (4, '0001', 'hors_ligne', '0', 'Hors ligne', 'PUBLIC', '0001', '', '2026-03-02 10:00:00', FALSE, NULL, 'Hors ligne'),
    (5, '0001', 'restreinte', '0', 'Restreinte', 'PUBLIC', '0003', '2', '2026-03-02 10:00:00', FALSE, NULL, 'Restreinte'),
    (6, '0010', 'commentaire', '0', 'Commentaire', 'RACINE', '0003', '', '2026-03-02 10:00:00', FALSE, NULL, NULL),
    (7, '0002', 'doc1', '0', 'Document 1', 'PUBLIC', '0003', '', '2026-03-02 10:00:00', FALSE, NULL, NULL),
    (8, '0002', 'doc2', '0', 'Document 2', 'PUBLIC', '0003', '', '2026-03-02 10:00:00', FALSE, NULL, NULL),
    (9, '0002', 'doc3', '0', 'Document 3', 'PUBLIC', '0003', '', '2026-03-02 10:00:00', FALSE, NULL, NULL),
    (10, '0018', 'lien', '0', 'Lien', 'PUBLIC', '0003', '', '2026-03-02 10:00:00', FALSE, 'http://localhost:1/lien', 'Lien'),
    (11, '0001', 'autre', '0', 'Autre site', 'AUTRE', '0003', '', '2026-03-02 10:00:00', FALSE, NULL, 'Autre site'),
    (12, '0001', 'collaborative', '0', 'Collaborative', 'PUBLIC', '0003', '', '2026-03-02 10:00:00', TRUE, NULL, NULL),
    (13, '0018', 'fichier', '0', 'Fichier', 'PRIVE', '0003', '', '2026-03-02 10:00:00', FALSE, 'file:/lien', 'Fichier');
INSERT INTO UTILISATEUR VALUES ('admin', TRUE, 'SITEMAP/ges/'), ('redacteur', FALSE, '');
