package xyz.bribeto.note.event
