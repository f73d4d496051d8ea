/*
 * Serves a GET that loads one research line by its "linha" id and forwards it as "linhaconsulta"
 * to detalharlinhaspesquisa.jsp for display. A request without "usuario" in the session is
 * redirected to index.jsp instead.
 */
package br.evveza.cin.rgms.linhasdepesquisa.apresentacao;

import br.evveza.cin.rgms.Facade;
import br.evveza.cin.rgms.linhasdepesquisa.modelo.LinhaPesquisa;
import br.evveza.cin.rgms.membro.modelo.Membro;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DetalharLinhaPesquisaServlet extends HttpServlet {

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Membro membroLogado = (Membro) request.getSession().getAttribute("usuario");
		if (membroLogado == null) {
			response.sendRedirect("index.jsp");
		} else {
			// "linha" must parse as an int; a non-numeric value makes Integer.parseInt throw out
			// of doGet.
			LinhaPesquisa linha = Facade.getInstance().getLinhaPesquisa(Integer.parseInt(request.getParameter("linha")));
			request.setAttribute("linhaconsulta", linha);
			RequestDispatcher view = request.getRequestDispatcher("detalharlinhaspesquisa.jsp");
			view.forward(request, response);
		}
	}

}
