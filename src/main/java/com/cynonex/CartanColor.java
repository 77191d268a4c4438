/*
 * Immutable colour held as a 24-bit RGB value with a display label, obtained by parsing one of six
 * names or a #RRGGBB string, or generated from an index. Equality and hashing use only the RGB
 * value, so "blue" and "#1E88E5" compare equal despite different labels.
 */
package com.cynonex;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_5251;

import org.joml.Vector3f;

public final class CartanColor {
	private static final Map<String, CartanColor> NAMED = Map.of(
			"red", new CartanColor(0xE53935, "Red"), "blue", new CartanColor(0x1E88E5, "Blue"),
			"green", new CartanColor(0x43A047, "Green"), "yellow", new CartanColor(0xFDD835, "Yellow"),
			"purple", new CartanColor(0x8E24AA, "Purple"), "orange", new CartanColor(0xFB8C00, "Orange"));
	private final int rgb;
	private final String label;

	private CartanColor(int rgb, String label) {
		// Masking keeps only the low 24 bits, so any bits above the RGB channels are dropped.
		this.rgb = rgb & 0xFFFFFF;
		this.label = label;
	}

	public int rgb() { return rgb; }
	public class_5251 textColor() { return class_5251.method_27717(rgb); }
	/**
	 * Scales each channel to 0..1, e.g. 0xE53935 gives about (0.898, 0.224, 0.208).
	 */
	public Vector3f vector() { return new Vector3f(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f); }
	public String label() { return label; }
	public String serialize() { return String.format(Locale.ROOT, "#%06X", rgb); }

	public static Optional<CartanColor> parse(String value) {
		if (value == null) return Optional.empty();
		// Names match case-insensitively; anything else must be exactly "#" plus six hex digits,
		// e.g. "#1e88e5" is labelled "#1E88E5".
		CartanColor named = NAMED.get(value.toLowerCase(Locale.ROOT));
		if (named != null) return Optional.of(named);
		if (!value.matches("#[0-9a-fA-F]{6}")) return Optional.empty();
		try {
			int rgb = Integer.parseInt(value.substring(1), 16);
			return Optional.of(new CartanColor(rgb, "#" + value.substring(1).toUpperCase(Locale.ROOT)));
		} catch (NumberFormatException ignored) {
			return Optional.empty();
		}
	}

	public static CartanColor automatic(int ordinal) {
		// The hue steps about 137.5 degrees per ordinal, and saturation and lightness cycle by
		// ordinal % 3 and % 2. For ordinal 0 that is hue 0, saturation 0.62 and lightness 0.48,
		// giving 0xC62F2F.
		double hue = ordinal * 137.50776405003785 % 360.0;
		float saturation = 0.62f + (ordinal % 3) * 0.08f;
		float lightness = 0.48f + (ordinal % 2) * 0.12f;
		int rgb = hslToRgb(hue / 360.0, saturation, lightness);
		return new CartanColor(rgb, String.format(Locale.ROOT, "#%06X", rgb));
	}

	private static int hslToRgb(double hue, float saturation, float lightness) {
		// Standard HSL conversion with hue in 0..1: q and p are the upper and lower channel bounds
		// (0.7776 and 0.1824 for ordinal 0), and red and blue use hue shifted by plus and minus
		// one third.
		double q = lightness < 0.5 ? lightness * (1 + saturation) : lightness + saturation - lightness * saturation;
		double p = 2 * lightness - q;
		int red = (int) Math.round(255 * channel(p, q, hue + 1.0 / 3.0));
		int green = (int) Math.round(255 * channel(p, q, hue));
		int blue = (int) Math.round(255 * channel(p, q, hue - 1.0 / 3.0));
		return (red << 16) | (green << 8) | blue;
	}
	/**
	 * Wraps the value once into 0..1, then ramps up from p below 1/6, holds q until 1/2, ramps
	 * down until 2/3 and stays at p after that.
	 */
	private static double channel(double p, double q, double value) {
		if (value < 0) value++;
		if (value > 1) value--;
		if (value < 1.0 / 6.0) return p + (q - p) * 6 * value;
		if (value < 1.0 / 2.0) return q;
		if (value < 2.0 / 3.0) return p + (q - p) * (2.0 / 3.0 - value) * 6;
		return p;
	}
	@Override public boolean equals(Object object) { return object instanceof CartanColor color && rgb == color.rgb; }
	@Override public int hashCode() { return Integer.hashCode(rgb); }
}
