package unnamed;

import java.io.File;

public interface FileLoader extends SelectionVisitor {
	ScheduleModel loadFile(
			final File file)
			throws ScheduleException;
}
