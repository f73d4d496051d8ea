package br.evveza.cin.rgms.membro.modelo;

/**
 * A member of the research group, known by name; two members with the same name are equal.
 */
public class Membro {

	private String nome;

	public Membro(String nome) {
		this.nome = nome;
	}

	public String getNome() {
		return nome;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Membro && nome.equals(((Membro) o).nome);
	}

	@Override
	public int hashCode() {
		return nome.hashCode();
	}

}
