/*
 * Loads a File into a ScheduleModel, throwing ScheduleException on failure.
 */
package unnamed;

import java.io.File;

public interface FileLoader extends ProgressSource {
	ScheduleModel loadFile(
			final File file)
			throws ScheduleException;
}
