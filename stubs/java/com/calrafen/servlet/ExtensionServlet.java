package com.calrafen.servlet;

import com.drarinor.utils.ContexteUniv;
import com.drarinor.utils.ContexteUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Tient lieu du CMS : servlet qui lie le contexte de la requête, rattaché au site de l'hôte demandé.
 */
public abstract class ExtensionServlet extends HttpServlet {

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        ContexteUtil.setContexteUniv(new ContexteUniv(req.getServerName()));
        try {
            super.service(req, resp);
        } finally {
            ContexteUtil.setContexteUniv(null);
        }
    }
}
