package com.pelvinor.spiller.event;

/**
 * Platform hook for banner ads; each subclass decides what the request type values mean and how
 * the banner is handled.
 */
public abstract class ASpiAdmob {
	
	/**
	 * Funcion para realizar el request de ad.
	 */
	public abstract void callRequestAd(int type);

	/**
	 * Funcion para mostrar el adBanner;
	 */
	public abstract void callShowAd();

	/**
	 * Funcion para ocultar el adBanner;
	 */
	public abstract void callHideAd();
	
	/**
	 * Funcion para destruir el adBanner.
	 */
	public abstract void destroy();

	/**
	 * Funcion para pausar la aplicacion.
	 */
	public abstract void pause();
	
	/**
	 * Funcion para continuar la aplicacion.
	 */
	public abstract void resume();

	

}
