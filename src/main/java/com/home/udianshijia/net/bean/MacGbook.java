package com.home.udianshijia.net.bean;

/**
 * A guestbook message sent by addGBook; no code builds one.
 */
public class MacGbook {
}
