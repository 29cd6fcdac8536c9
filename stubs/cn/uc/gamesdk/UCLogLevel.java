// Stand-in for the UC game SDK (sign-in and billing service, not rebuilt here): only what the
// game's activity calls, written from those calls.
package cn.uc.gamesdk;

public enum UCLogLevel {
	DEBUG
}
