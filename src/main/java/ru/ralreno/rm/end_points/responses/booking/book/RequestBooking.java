/*
 * Holds one booking line, a model id and a quantity; without annotations Gson serializes it under
 * the field names idModel and quantity.
 */
package ru.ralreno.rm.end_points.responses.booking.book;

@SuppressWarnings("unused")
public class RequestBooking {

    private String idModel;
    private int quantity;

    public String getIdModel() {
        return idModel;
    }

    public void setIdModel(String idModel) {
        this.idModel = idModel;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
