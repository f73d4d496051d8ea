/*
 * Applies the edit form to a stored research line for a logged-in member; a request without
 * "usuario" in the session is redirected to index.jsp. The line is loaded by its "linha" id
 * through the Facade singleton. The scalar fields and the funder and link lists are overwritten,
 * while the member and publication collections are reconciled in place against the submitted
 * lists. The result is saved with alterarLinhaPesquisa, and the servlet forwards to
 * linhapesquisastatus.jsp with a message read from Properties.
 */
package br.evveza.cin.rgms.linhasdepesquisa.apresentacao;

import br.evveza.cin.rgms.Facade;
import br.evveza.cin.rgms.linhasdepesquisa.modelo.LinhaPesquisa;
import br.evveza.cin.rgms.membro.modelo.Membro;
import br.evveza.cin.rgms.publicacao.modelo.Publicacao;
import br.evveza.cin.rgms.util.Properties;
import br.evveza.cin.rgms.util.StringsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AlterarDadosLinhaPesquisaServlet extends HttpServlet {

	/**
	 * Splits on commas and trims each piece, e.g. " CNPq , FACEPE" gives ["CNPq", "FACEPE"].
	 * String.split drops trailing empty pieces but keeps inner ones, so "a,,b" gives ["a", "",
	 * "b"].
	 */
	private List<String> getElementsWithSplitAndTrim(String financiadores) {
		String[] stringsFinanciadores = financiadores.split(",");
		List<String> retorno = new ArrayList<String>();
		for (String financiador : stringsFinanciadores) {
			retorno.add(financiador.trim());
		}
		return retorno;
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

		Membro membroLogado = (Membro) request.getSession().getAttribute("usuario");
		if (membroLogado != null) {

			String titulo = request.getParameter("titulo");
			String breveDescricao = request.getParameter("breve_descricao");
			String descricaoDetalhada = request.getParameter("descricao_detalhada");

			List<String> financiadores = getElementsWithSplitAndTrim(request.getParameter("financiadores"));
			List<String> linksRelacionados = getElementsWithSplitAndTrim(request.getParameter("links_relacionados"));

			List<Membro> membros = StringsUtil.getMembros(request.getParameter("membros"));
			List<Publicacao> publicacoes = StringsUtil.getPublicacoes(request.getParameter("publicacoes"));

			// The "linha" parameter must be a decimal integer, or Integer.parseInt throws
			// NumberFormatException before anything is changed.
			LinhaPesquisa linhaParaAlterar = Facade.getInstance().getLinhaPesquisa(Integer.parseInt(request.getParameter("linha")));

			linhaParaAlterar.setTitulo(titulo);
			linhaParaAlterar.setBreveDescricao(breveDescricao);
			linhaParaAlterar.setDescricaoDetalhada(descricaoDetalhada);
			linhaParaAlterar.setFinanciadores(financiadores);
			linhaParaAlterar.setLinksRelacionados(linksRelacionados);
			// Removal goes through the iterator's own remove, which avoids
			// ConcurrentModificationException. Matching uses contains, so it depends on Membro's
			// equals. Example: old [A, B] and form [B, C] first becomes [B] and then, after the
			// add loop, [B, C].
			Iterator<Membro> membrosAntigos = linhaParaAlterar.getMembros().iterator();
			while (membrosAntigos.hasNext()) {
				Membro membroAntigo = membrosAntigos.next();
				if (!membros.contains(membroAntigo)) {
					membrosAntigos.remove();
				}
			}
			// Adds only members not already present, so a member repeated in the form is added
			// once. Surviving old members keep their place ahead of the new ones.
			for (Membro membroNovo : membros) {
				if (!linhaParaAlterar.getMembros().contains(membroNovo)) {
					linhaParaAlterar.getMembros().add(membroNovo);
				}
			}

			// The same remove-then-add reconciliation as for members, here using Publicacao's
			// equals.
			Iterator<Publicacao> publicacoesAntigas = linhaParaAlterar.getPublicacoes().iterator();
			while (publicacoesAntigas.hasNext()) {
				Publicacao publicacaoAntiga = publicacoesAntigas.next();
				if (!publicacoes.contains(publicacaoAntiga)) {
					publicacoesAntigas.remove();
				}
			}
			for (Publicacao publicacaoNova : publicacoes) {
				if (!linhaParaAlterar.getPublicacoes().contains(publicacaoNova)) {
					linhaParaAlterar.getPublicacoes().add(publicacaoNova);
				}
			}
			// A failed save is caught and printed, and only the message key changes to
			// "erro_atualizacao_linha".
			try {
				Facade.getInstance().alterarLinhaPesquisa(linhaParaAlterar);
				request.setAttribute("linhapesquisastatus", Properties.getProperty("linha_alterada_sucesso"));
			} catch (Exception e) {
				e.printStackTrace();
				request.setAttribute("linhapesquisastatus", Properties.getProperty("erro_atualizacao_linha"));
			}

			RequestDispatcher view = request.getRequestDispatcher("linhapesquisastatus.jsp");
			view.forward(request, response);

		} else {
			response.sendRedirect("index.jsp");
		}
	}
}
