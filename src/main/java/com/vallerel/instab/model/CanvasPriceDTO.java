/*
 * Carries a single float price plus the inherited error fields.
 */
package com.vallerel.instab.model;

public class CanvasPriceDTO extends ErrorDTO implements DTO {

    public float price;
}
