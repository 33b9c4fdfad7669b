package app.feedback;

import z3.p_2;
import z3.t_2;

public final class FeedbackErrorListener implements p_2.a_2 {
	@Override
	public final void a(t_2 error) {
		// Nothing is shown to the user on failure and the feedback screen stays open.
		error.getMessage();
	}
}
