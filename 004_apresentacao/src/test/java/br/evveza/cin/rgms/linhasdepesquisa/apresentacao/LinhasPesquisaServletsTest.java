/*
 * Drives each servlet through service with mocked request, response, session and dispatcher, and
 * copies every request attribute it sets into a map for assertions. The request mock and the map
 * persist across the calls within one test, so later calls see earlier parameter stubs, and later
 * attribute values overwrite earlier ones with the same name. Data goes through the Facade
 * singleton, which keeps its state between tests.
 */
package br.evveza.cin.rgms.linhasdepesquisa.apresentacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import br.evveza.cin.rgms.Facade;
import br.evveza.cin.rgms.linhasdepesquisa.modelo.LinhaPesquisa;
import br.evveza.cin.rgms.membro.modelo.Membro;
import br.evveza.cin.rgms.publicacao.modelo.Publicacao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * Calls the servlets as the container does, with mocked request, response, session and
 * dispatcher, over the real Facade; each test adds lines of its own titles.
 */
public class LinhasPesquisaServletsTest {

	/**
	 * Shared by all calls in a test, so parameters stubbed by an earlier call stay set unless a
	 * later call stubs the same name.
	 */
	private final HttpServletRequest request = mock(HttpServletRequest.class);
	private final HttpServletResponse response = mock(HttpServletResponse.class);
	private final RequestDispatcher dispatcher = mock(RequestDispatcher.class);
	private final Map<String, Object> atributos = new HashMap<String, Object>();

	/**
	 * parametros alternates name and value; an odd count fails with an index error on the last
	 * name. The user is "logged in" when the fresh session returns a Membro for "usuario".
	 */
	private void chamar(HttpServlet servlet, String metodo, boolean logado, String... parametros) throws Exception {
		HttpSession session = mock(HttpSession.class);
		when(session.getAttribute("usuario")).thenReturn(logado ? new Membro("Ana") : null);
		when(request.getSession()).thenReturn(session);
		when(request.getMethod()).thenReturn(metodo);
		// Every JSP path returns the same dispatcher, so tests check which path was asked for
		// rather than which dispatcher forwarded.
		when(request.getRequestDispatcher(anyString())).thenReturn(dispatcher);
		for (int i = 0; i < parametros.length; i += 2) {
			when(request.getParameter(parametros[i])).thenReturn(parametros[i + 1]);
		}
		ArgumentCaptor<String> nome = ArgumentCaptor.forClass(String.class);
		ArgumentCaptor<Object> valor = ArgumentCaptor.forClass(Object.class);
		servlet.init(mock(ServletConfig.class));
		// HttpServlet.service picks doGet or doPost from the stubbed getMethod.
		servlet.service(request, response);
		// atLeast(0) lets this pass when nothing was set. The captors see every setAttribute on
		// the request since the test began, in order, so replaying them leaves the newest value
		// per name.
		verify(request, atLeast(0)).setAttribute(nome.capture(), valor.capture());
		for (int i = 0; i < nome.getAllValues().size(); i++) {
			atributos.put(nome.getAllValues().get(i), valor.getAllValues().get(i));
		}
	}

	/**
	 * Posts the form, then finds the new line by filtering on its title and takes the first match.
	 */
	private LinhaPesquisa adicionar(String titulo) throws Exception {
		chamar(new AdicionarLinhaPesquisaServlet(), "POST", true, "titulo", titulo, "breve_descricao", "breve",
				"descricao_detalhada", "detalhada", "financiadores", "CNPq , FACEPE", "links_relacionados", "http://a",
				"membros", "Ana, Bruno", "publicacoes", "Pub A");
		return filtrar(titulo).get(0);
	}

	@SuppressWarnings("unchecked")
	private List<LinhaPesquisa> filtrar(String titulo) throws Exception {
		// Overwrites "linhas" in the map, so the returned list belongs to this call.
		chamar(new FiltrarLinhasServlet(), "POST", true, "titulo", titulo);
		return (List<LinhaPesquisa>) atributos.get("linhas");
	}

	@Test
	public void adicionar() throws Exception {
		LinhaPesquisa linha = adicionar("Adicionada");
		assertEquals("Linha de pesquisa inserida com sucesso.", atributos.get("linhapesquisastatus"));
		assertEquals(Arrays.asList("CNPq", "FACEPE"), linha.getFinanciadores());
		assertEquals(Arrays.asList(new Membro("Ana"), new Membro("Bruno")), linha.getMembros());
		assertEquals(Arrays.asList(new Publicacao("Pub A")), linha.getPublicacoes());
		// Verified once: the filter call inside adicionar asks for a different page.
		verify(request).getRequestDispatcher("linhapesquisastatus.jsp");
	}

	@Test
	public void filtrarPorTituloIgnorandoCaixaOuTodas() throws Exception {
		LinhaPesquisa redes = adicionar("Redes Filtradas");
		LinhaPesquisa banco = adicionar("Banco de Dados Filtrado");
		// "DADOS filtr" matches "Banco de Dados Filtrado" despite case, while "Redes Filtradas"
		// lacks "dados", so only banco is expected.
		assertEquals(Arrays.asList(banco), filtrar("DADOS filtr"));
		// A blank title must return every line.
		List<LinhaPesquisa> todas = filtrar(" ");
		assertTrue(todas.contains(redes) && todas.contains(banco));
		// The form value is echoed back as typed, untrimmed.
		assertEquals(" ", ((Map<?, ?>) atributos.get("campos")).get("titulo"));
		verify(request, atLeastOnce()).getRequestDispatcher("linhasdepesquisa.jsp");
	}

	@Test
	public void detalharEFormularioDeAlterar() throws Exception {
		LinhaPesquisa linha = adicionar("Detalhada");
		chamar(new DetalharLinhaPesquisaServlet(), "GET", true, "linha", "" + linha.getId());
		// Same instance, so the servlet hands out the object that filtering returned rather than a
		// copy.
		assertSame(linha, atributos.get("linhaconsulta"));
		chamar(new AlterarLinhaPesquisaServlet(), "GET", true, "linha", "" + linha.getId());
		assertSame(linha, atributos.get("linhaalterar"));
		verify(request).getRequestDispatcher("detalharlinhaspesquisa.jsp");
		verify(request).getRequestDispatcher("alterarlinhapesquisa.jsp");
	}

	@Test
	public void salvarAlteracao() throws Exception {
		LinhaPesquisa linha = adicionar("Antes");
		chamar(new AlterarDadosLinhaPesquisaServlet(), "POST", true, "linha", "" + linha.getId(), "titulo", "Depois",
				"breve_descricao", "b", "descricao_detalhada", "d", "financiadores", "CAPES", "links_relacionados", "",
				"membros", "Bruno, Carla", "publicacoes", "Pub A, Pub B");
		assertEquals("Linha de pesquisa alterada com sucesso.", atributos.get("linhapesquisastatus"));
		// Read back from the Facade to check the change was stored, not just reported.
		LinhaPesquisa salva = Facade.getInstance().getLinhaPesquisa(linha.getId());
		assertEquals("Depois", salva.getTitulo());
		assertEquals(Arrays.asList("CAPES"), salva.getFinanciadores());
		assertEquals(Arrays.asList(new Membro("Bruno"), new Membro("Carla")), salva.getMembros());
		assertEquals(Arrays.asList(new Publicacao("Pub A"), new Publicacao("Pub B")), salva.getPublicacoes());
	}

	@Test
	public void remover() throws Exception {
		LinhaPesquisa linha = adicionar("Removida");
		chamar(new RemoverLinhaPesquisaServlet(), "GET", true, "linha", "" + linha.getId());
		assertEquals("Linha de Pesquisa removida com sucesso!", atributos.get("linhapesquisastatus"));
		// A removed id yields null rather than an exception.
		assertNull(Facade.getInstance().getLinhaPesquisa(linha.getId()));
		assertEquals(0, filtrar("Removida").size());
	}

	@Test
	public void visitanteNaoLogadoVaiParaIndex() throws Exception {
		// The mocks reply to any method name, so each servlet gets the method it handles and the
		// same "linha" parameter.
		HttpServlet[] posts = { new AdicionarLinhaPesquisaServlet(), new FiltrarLinhasServlet(),
				new AlterarDadosLinhaPesquisaServlet() };
		HttpServlet[] gets = { new DetalharLinhaPesquisaServlet(), new AlterarLinhaPesquisaServlet(),
				new RemoverLinhaPesquisaServlet() };
		for (HttpServlet servlet : posts) {
			chamar(servlet, "POST", false, "linha", "1");
		}
		for (HttpServlet servlet : gets) {
			chamar(servlet, "GET", false, "linha", "1");
		}
		// One redirect per servlet, six in all, and no page is ever forwarded.
		verify(response, times(6)).sendRedirect("index.jsp");
		verify(dispatcher, never()).forward(request, response);
	}

}
