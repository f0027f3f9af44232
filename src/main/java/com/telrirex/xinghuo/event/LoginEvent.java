package com.telrirex.xinghuo.event;

public class LoginEvent {
}
