package de.timeglobe.pos.rating;

/** Hands out the rating engine of the POS. */
public interface IRatingEngineProvider {

	PosRatingEngine getRatingEngine();
}
