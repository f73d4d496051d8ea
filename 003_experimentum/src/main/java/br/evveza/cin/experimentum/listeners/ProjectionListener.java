/*
 * Prints a line to standard output each time projection is enabled or disabled for a viewer.
 */
package br.evveza.cin.experimentum.listeners;

import org.eclipse.jface.text.source.projection.IProjectionListener;

public class ProjectionListener implements IProjectionListener {

	@Override
	public void projectionEnabled() {
		System.out.println("enabled");
	}

	@Override
	public void projectionDisabled() {
		System.out.println("disabled");
		
	}

}
