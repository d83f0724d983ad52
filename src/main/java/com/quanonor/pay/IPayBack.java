package com.quanonor.pay;

public interface IPayBack {
	public void cancel();

	public void next();
}
