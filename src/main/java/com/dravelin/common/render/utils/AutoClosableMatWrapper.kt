package com.dravelin.common.render.utils
