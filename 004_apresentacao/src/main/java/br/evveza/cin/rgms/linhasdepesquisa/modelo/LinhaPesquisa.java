/*
 * Holds one research line: its title, short and detailed descriptions, and lists of funders,
 * links, members and publications. The full constructor fills every field except the id, which
 * stays 0 until setId is called. Members and publications have getters but no setters, so only
 * that constructor can set them; on an instance from the empty constructor every field except the
 * id is null.
 */
package br.evveza.cin.rgms.linhasdepesquisa.modelo;

import br.evveza.cin.rgms.membro.modelo.Membro;
import br.evveza.cin.rgms.publicacao.modelo.Publicacao;

import java.util.List;

/**
 * A research line of the group; its id is 0 until the repository stores it.
 */
public class LinhaPesquisa {

	private int id;
	private String titulo;
	private String breveDescricao;
	private String descricaoDetalhada;
	private List<String> financiadores;
	private List<String> linksRelacionados;
	private List<Membro> membros;
	private List<Publicacao> publicacoes;

	/**
	 * An empty line, used as an example to search for.
	 */
	public LinhaPesquisa() {
	}

	/**
	 * Keeps the caller's list objects rather than copies, so later changes to those lists show
	 * through the getters.
	 */
	public LinhaPesquisa(String titulo, String breveDescricao, String descricaoDetalhada, List<String> financiadores,
			List<String> linksRelacionados, List<Membro> membros, List<Publicacao> publicacoes) {
		this.titulo = titulo;
		this.breveDescricao = breveDescricao;
		this.descricaoDetalhada = descricaoDetalhada;
		this.financiadores = financiadores;
		this.linksRelacionados = linksRelacionados;
		this.membros = membros;
		this.publicacoes = publicacoes;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getBreveDescricao() {
		return breveDescricao;
	}

	public void setBreveDescricao(String breveDescricao) {
		this.breveDescricao = breveDescricao;
	}

	public String getDescricaoDetalhada() {
		return descricaoDetalhada;
	}

	public void setDescricaoDetalhada(String descricaoDetalhada) {
		this.descricaoDetalhada = descricaoDetalhada;
	}

	public List<String> getFinanciadores() {
		return financiadores;
	}

	public void setFinanciadores(List<String> financiadores) {
		this.financiadores = financiadores;
	}

	public List<String> getLinksRelacionados() {
		return linksRelacionados;
	}

	public void setLinksRelacionados(List<String> linksRelacionados) {
		this.linksRelacionados = linksRelacionados;
	}

	/**
	 * Returns the list given to the constructor; no setter replaces it.
	 */
	public List<Membro> getMembros() {
		return membros;
	}

	public List<Publicacao> getPublicacoes() {
		return publicacoes;
	}

}
