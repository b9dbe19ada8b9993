/*
 * Holds a single constant, GoogleAdMod, so it is the only choice.
 */
package com.zenvifen.contracts;

/**
 * The ad networks that a provider can stand for.
 */
public enum ProviderAdsType {
	GoogleAdMod
}
