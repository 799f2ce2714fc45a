package com.syrarel.chankelibrary.chat;

/** Pin priority of a chat thread (its ordinal is stored): High threads come first. */
public enum ChatPriority {
    High, Low
}
