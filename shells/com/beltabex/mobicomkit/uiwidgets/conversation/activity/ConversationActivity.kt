package com.beltabex.mobicomkit.uiwidgets.conversation.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Forward shell (temporary, see README): the chat screen's name only, so that its starters compile.
 * I06 replaces it with the conversation screen.
 */
class ConversationActivity : AppCompatActivity()
