/*
 * Response envelope with a message list, a single message, and the inherited error fields.
 */
package com.vallerel.instab.model;

import java.util.ArrayList;

public class MessageWrapperDTO extends ErrorDTO implements DTO {
    public ArrayList<MessageDTO> messages;
    public MessageDTO message;
}
