/*
 * Handles the form POST that creates a research line for a logged-in member. A request whose
 * session has no "usuario" attribute is redirected to index.jsp. Otherwise the servlet builds a
 * LinhaPesquisa from the request parameters, turning the list-valued fields into lists through
 * StringsUtil, and inserts it through the Facade singleton. In both the success and failure cases
 * it forwards to linhapesquisastatus.jsp with a message stored under "linhapesquisastatus".
 */
package br.evveza.cin.rgms.linhasdepesquisa.apresentacao;

import br.evveza.cin.rgms.Facade;
import br.evveza.cin.rgms.linhasdepesquisa.modelo.LinhaPesquisa;
import br.evveza.cin.rgms.membro.modelo.Membro;
import br.evveza.cin.rgms.publicacao.modelo.Publicacao;
import br.evveza.cin.rgms.util.StringsUtil;

import java.io.IOException;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AdicionarLinhaPesquisaServlet extends HttpServlet {

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

		// The "usuario" session attribute is the login check; getSession() creates a session if
		// there is none, so only the attribute can be null here.
		Membro membroLogado = (Membro) request.getSession().getAttribute("usuario");
		if (membroLogado == null) {
			response.sendRedirect("index.jsp");
		} else {

			String titulo = request.getParameter("titulo");
			String breveDescricao = request.getParameter("breve_descricao");
			String descricaoDetalhada = request.getParameter("descricao_detalhada");

			List<String> financiadores = StringsUtil.getElementsWithSplitAndTrim(request.getParameter("financiadores"));
			List<String> linksRelacionados = StringsUtil.getElementsWithSplitAndTrim(request.getParameter("links_relacionados"));

			List<Membro> membros = StringsUtil.getMembros(request.getParameter("membros"));
			List<Publicacao> publicacoes = StringsUtil.getPublicacoes(request.getParameter("publicacoes"));

			LinhaPesquisa linhaPesquisa = new LinhaPesquisa(titulo, breveDescricao, descricaoDetalhada, financiadores, linksRelacionados,
					membros, publicacoes);

			/*
			 * Insercao da nova LP no banco
			 */
			try {
				Facade.getInstance().inserirLinhaPesquisa(linhaPesquisa);
				request.setAttribute("linhapesquisastatus", "Linha de pesquisa inserida com sucesso.");
			} catch (Exception e) {
				e.printStackTrace();
				request.setAttribute("linhapesquisastatus", "Não foi possível inserir a linha no banco de dados. Verifique possíveis erros.");
			}
			// A forward is used rather than a redirect so that the "linhapesquisastatus" request
			// attribute reaches the JSP.
			RequestDispatcher view = request.getRequestDispatcher("linhapesquisastatus.jsp");
			view.forward(request, response);
		}
	}
}
