/*
 * Response wrapper whose only field is the list of rooms.
 */
package com.vallerel.instab.model;

import java.util.ArrayList;

public class RoomWrapperDTO extends ErrorDTO implements DTO {
    public ArrayList<RoomDTO> rooms;

}
