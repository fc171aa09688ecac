/*
 * Groups a card's id, number, expiry month and year, and type.
 */
package com.dalnolor.app.api.models;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Card {
    String id;
    String cardNumber;
    int cardMonthExp;
    int cardYearExp;
    String cardType;

}
