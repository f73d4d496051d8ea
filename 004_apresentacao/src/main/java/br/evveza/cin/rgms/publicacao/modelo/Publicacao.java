package br.evveza.cin.rgms.publicacao.modelo;

/**
 * A publication, known by title; two publications with the same title are equal.
 */
public class Publicacao {

	private String titulo;

	public Publicacao(String titulo) {
		this.titulo = titulo;
	}

	public String getTitulo() {
		return titulo;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Publicacao && titulo.equals(((Publicacao) o).titulo);
	}

	@Override
	public int hashCode() {
		return titulo.hashCode();
	}

}
