package net.timeglobe.pos.beans;

import de.timeglobe.pos.beans.CardsQueue;

import java.util.Vector;

/** A list of cards of the cards queue. */
public class JSCardList {

	private Vector<CardsQueue> cardList;

	public Vector<CardsQueue> getCardList() {
		return cardList;
	}

	public void setCardList(Vector<CardsQueue> cardList) {
		this.cardList = cardList;
	}
}
