package cn.brimetec.chat.kit.contact.model;

/**
 * The value of the contact list's footer, which shows how many contacts the list holds.
 */
public class ContactCountFooterValue {
}
