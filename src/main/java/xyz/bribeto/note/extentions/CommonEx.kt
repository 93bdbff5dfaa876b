package xyz.bribeto.note.extentions
