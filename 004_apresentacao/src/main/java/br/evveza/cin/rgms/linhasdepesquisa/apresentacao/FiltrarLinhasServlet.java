/*
 * Serves the POST that searches research lines by title for a logged-in member. addField copies
 * "titulo" into a per-request filter map only when it is non-blank, and always copies it into a
 * map held by the servlet instance. The filter map goes to Facade.getLinhasPesquisa. The results
 * ("linhas") and the instance map ("campos") are forwarded to linhasdepesquisa.jsp.
 */
package br.evveza.cin.rgms.linhasdepesquisa.apresentacao;

import br.evveza.cin.rgms.Facade;
import br.evveza.cin.rgms.linhasdepesquisa.modelo.LinhaPesquisa;
import br.evveza.cin.rgms.membro.modelo.Membro;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FiltrarLinhasServlet extends HttpServlet {

	/**
	 * Created once in init and then reused by every request to this servlet instance; it holds the
	 * last submitted raw form values.
	 */
	private HashMap<String, String> formfieldsPersistente;

	@Override
	public void init() throws ServletException {
		super.init();
		this.formfieldsPersistente = new HashMap<String, String>();
	}

	/**
	 * synchronized makes requests to this instance run doPost one at a time while they write and
	 * expose formfieldsPersistente.
	 */
	protected synchronized void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Membro membroLogado = (Membro) request.getSession().getAttribute("usuario");
		if (membroLogado == null) {
			response.sendRedirect("index.jsp");
			return;
		}
		// A fresh map per request holds only the non-blank fields that act as filters.
		HashMap<String, String> formfields = new HashMap<String, String>();
		addField("titulo", request, formfields);
		List<LinhaPesquisa> linhas = Facade.getInstance().getLinhasPesquisa(formfields);
		request.setAttribute("linhas", linhas);
		// Passes the raw submitted values, blank ones included, so the page can refill the search
		// form.
		request.setAttribute("campos", formfieldsPersistente);
		RequestDispatcher view = request.getRequestDispatcher("linhasdepesquisa.jsp");
		view.forward(request, response);
	}

	/**
	 * Método que copia o parametro do Request para HashMap
	 * 
	 * 
	 * @param nome
	 *            Nome do parametro
	 * @param request
	 *            Objeto Request retornado pelo formulário de pesquisa
	 * @param formfields
	 *            HashMap utilizado na consulta de linhas de pesquisa
	 */
	private void addField(String nome, HttpServletRequest request,
			HashMap<String, String> formfields) {
		// Null or whitespace-only values are left out, e.g. titulo "  " adds no "titulo" key, so
		// that field does not filter.
		if((request.getParameter(nome) != null) && (!request.getParameter(nome).trim().equals(""))){
			formfields.put(nome, request.getParameter(nome));
		}
		// Stores the value even when it is blank or null, since HashMap accepts null values.
		formfieldsPersistente.put(nome, request.getParameter(nome));
		// This removes a request attribute with the same name, not the parameter itself.
		request.removeAttribute(nome);
	}

}
