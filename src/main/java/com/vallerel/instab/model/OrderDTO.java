/*
 * Order result holding an order number, a canvas id and a privateKey string, plus the inherited
 * error fields.
 */
package com.vallerel.instab.model;

public class OrderDTO extends ErrorDTO implements DTO {
    public String orderNo;
    public long canvasId;
    public String privateKey;
}
