/*
 * Response envelope with an offer list, a single offer, and the inherited error fields.
 */
package com.vallerel.instab.model;

import java.util.ArrayList;

public class OfferWrapperDTO extends ErrorDTO implements DTO {
    public ArrayList<OfferDTO> offers;
    public OfferDTO offer;
}
